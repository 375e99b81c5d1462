/*
 * Holds one order's values, all as strings; only the date, time and cancel reason getters return
 * something other than the stored value.
 */
package alrilin.rrmegamall;

public class Orders {
    private String UniqueNo;
    private String EntryNo;
    private String EntryDate;
    private String EntryTime;
    private String TOTALAMOUNT;
    private String CANCEL;
    private String CANCELREASON;

    public Orders(String UniqueNo, String EntryNo, String EntryDate, String EntryTime, String TOTALAMOUNT, String CANCEL, String CANCELREASON)
    {
        this.UniqueNo = UniqueNo;
        this.EntryNo = EntryNo;
        this.EntryDate = EntryDate;
        this.EntryTime = EntryTime;
        this.TOTALAMOUNT = TOTALAMOUNT;
        this.CANCEL = CANCEL;
        this.CANCELREASON = CANCELREASON;
    }

    public String getUniqueNo() {
        return UniqueNo;
    }
    public void setUniqueNo(String UniqueNo){
        this.UniqueNo = UniqueNo;
    }

    public String getEntryNo() {
        return EntryNo;
    }
    public void setEntryNo(String EntryNo){
        this.EntryNo = EntryNo;
    }

    public String getEntryDate() {
        // Returns the stored date passed through GeneralDeclarations.ConvertDateStr, so the result
        // can differ from what the setter stored; the adapter parses it with a dd-MMM-yyyy
        // pattern.
        return GeneralDeclarations.ConvertDateStr(EntryDate);
    }
    public void setEntryDate(String EntryDate){
        this.EntryDate = EntryDate;
    }

    public String getEntryTime() {
        // Likewise reformats through ConvertTimeStr, and the adapter parses the result as HH:mm.
        return GeneralDeclarations.ConvertTimeStr(EntryTime);
    }
    public void setEntryTime(String EntryTime){
        this.EntryTime = EntryTime;
    }

    public String getTOTALAMOUNT() {
        return TOTALAMOUNT;
    }
    public void setTOTALAMOUNT(String TOTALAMOUNT){
        this.TOTALAMOUNT = TOTALAMOUNT;
    }

    public String getCANCEL() {
        return CANCEL;
    }
    public void setCANCEL(String CANCEL){
        this.CANCEL = CANCEL;
    }

    public String getCANCELREASON() {
        // The literal text "null" is replaced in the field itself, so every later call also
        // returns an empty string; the field must hold a non-null reference.
        if(CANCELREASON.equals("null"))
            CANCELREASON = "";
        return CANCELREASON;
    }
    public void setCANCELREASON(String CANCELREASON){
        this.CANCELREASON = CANCELREASON;
    }
}
