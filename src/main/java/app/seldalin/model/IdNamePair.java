/*
 * Pairs an integer id with a name, optionally with a version and level; equality and hashing use
 * only the id and the name.
 */
package app.seldalin.model;

public class IdNamePair {
    public int id;
    public String name;
    public int version;
    public int level;

    public IdNamePair(int id, String name, int version, int level) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.level = level;
    }

    /**
     * version and level stay 0 with this constructor.
     */
    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdNamePair)) {
            return false;
        }
        IdNamePair idNamePair = (IdNamePair) obj;
        if (id != idNamePair.id) {
            return false;
        }
        if (name != null) {
            return name.equals(idNamePair.name);
        }
        return idNamePair.name == null;
    }

    @Override
    public int hashCode() {
        // A null name counts as 0, matching equals treating two null names as equal; for example,
        // id 2 with a null name hashes to 2 * 37 + 0 = 74.
        return (id * 37) + (name == null ? 0 : name.hashCode());
    }
}
