/*
 * Serializable holder for one item of a group: its number, name, size number and label, rate,
 * discount and description. All are stored as strings, set through a seven-argument constructor
 * and reached through plain getters and setters.
 */
package alrilin.rrmegamall;

import java.io.Serializable;

public class GroupItems implements Serializable {
    /**
     * Rate and discount are kept as text; nothing here parses them, so callers convert them before
     * doing arithmetic.
     */
    private String ItemNo,ItemName,ItemSizeNo,ItemSize,ItemRate,ItemDiscount,ItemDescription;

    /**
     * Takes seven String parameters in field order. Passing two in the wrong order still compiles,
     * so callers must keep to this order.
     */
    public GroupItems(String itemNo, String itemName, String itemSizeNo, String itemSize, String itemRate, String itemDiscount, String itemDescription) {

        ItemNo = itemNo;
        ItemName = itemName;
        ItemSizeNo = itemSizeNo;
        ItemSize = itemSize;
        ItemRate = itemRate;
        ItemDiscount = itemDiscount;
        ItemDescription = itemDescription;
    }

    public String getItemNo() {
        return ItemNo;
    }

    public void setItemNo(String itemNo) {
        ItemNo = itemNo;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemSizeNo() {
        return ItemSizeNo;
    }

    public void setItemSizeNo(String itemSizeNo) {
        ItemSizeNo = itemSizeNo;
    }

    public String getItemSize() {
        return ItemSize;
    }

    public void setItemSize(String itemSize) {
        ItemSize = itemSize;
    }

    public String getItemRate() {
        return ItemRate;
    }

    public void setItemRate(String itemRate) {
        ItemRate = itemRate;
    }

    public String getItemDiscount() {
        return ItemDiscount;
    }

    public void setItemDiscount(String itemDiscount) {
        ItemDiscount = itemDiscount;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }
}
