package backup;

import java.util.Objects;

/**
 * One air view setting in a backup: the setting's name and its value.
 */
public class AirViewBackupBean {
    private String name;
    private int value;

    public AirViewBackupBean() {
    }

    public AirViewBackupBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AirViewBackupBean)) {
            return false;
        }
        AirViewBackupBean that = (AirViewBackupBean) o;
        return value == that.value && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return "AirViewBackupBean{name=" + name + ", value=" + value + "}";
    }
}
