/*
 * Holds one advertisement's entry number as a string, set in the constructor and changeable
 * through its setter.
 */
package alrilin.rrmegamall;

public class Advertises {

    private String EntryNo;

    public Advertises (String zEntryNo)
    {
        this.EntryNo = zEntryNo;
    }

    public String getEntryNo() {
        return EntryNo;
    }

    public void setEntryNo(String entryNo) {
        this.EntryNo = entryNo;
    }
}
