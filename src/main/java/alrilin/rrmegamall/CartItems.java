/*
 * Holds one cart line: item and size numbers, item name, size, rate and discount as strings, and
 * an integer quantity. The cart adapter parses rate and discount as doubles, so those strings must
 * be numeric. The pair of item number and size number identifies a line when quantities change.
 */
package alrilin.rrmegamall;

public class CartItems {

    private String ItemNo;

    private String ItemName;

    private String ItemSizeNo;

    private String ItemSize;

    private String ItemRate;

    private String ItemDiscount;

    /**
     * Changed by the adapter's plus and minus buttons. The minus handler drops the line from the
     * shared cart when the quantity reaches zero.
     */
    private int ItemQty;

    public CartItems (String zItemNo, String zItemName, String zItemSizeNo,String zItemSize,String zItemRate,String ItemDiscount,int zItemQty)
    {
        this.ItemNo = zItemNo;
        this.ItemName = zItemName;
        this.ItemSizeNo = zItemSizeNo;
        this.ItemSize = zItemSize;
        this.ItemRate = zItemRate;
        this.ItemDiscount = ItemDiscount;
        this.ItemQty = zItemQty;
    }

    public String getItemNo() {
        return ItemNo;
    }

    public void setItemNo(String itemNo) {
        this.ItemNo = itemNo;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getItemSizeNo() {
        return ItemSizeNo;
    }

    public void setItemSizeNo(String itemSizeNo) {
        this.ItemSizeNo = itemSizeNo;
    }

    public String getItemSize() {
        return ItemSize;
    }

    public void setItemSize(String itemSize) {
        this.ItemSize = itemSize;
    }

    public String getItemRate() {
        return ItemRate;
    }

    public void setItemRate(String itemRate) {
        this.ItemRate = itemRate;
    }

    public int getItemQty() {
        return ItemQty;
    }

    public void setItemQty(int itemQty) {
        this.ItemQty = itemQty;
    }

    public String getItemDiscount() {
        return ItemDiscount;
    }

    public void setItemDiscount(String itemDiscount) {
        ItemDiscount = itemDiscount;
    }
}
