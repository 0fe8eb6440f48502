package com.coloros.seldalin.models.bean;

/**
 * Mutable holder for a point plus a default flag. The no-arg constructor leaves x and y at 0 and
 * isDefault false until the setters run.
 */
public class AirDeleteViewPoint {
    private int x;
    private int y;
    private boolean isDefault;

    public AirDeleteViewPoint() {

    }

    public AirDeleteViewPoint(int x, int y, boolean isDefault) {
        this.x = x;
        this.y = y;
        this.isDefault = isDefault;
    }

    /**
     *
     * @return x
     */
    public int getX() {
        return x;
    }

    /**
     *
     * @return y
     */
    public int getY() {
        return y;
    }

    /**
     *
     * @return isDefaultView
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * set is Default param
     * @param aDefault boolean param
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * set x param
     * @param x int param
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * set y param
     * @param y int param
     */
    public void setY(int y) {
        this.y = y;
    }
}
