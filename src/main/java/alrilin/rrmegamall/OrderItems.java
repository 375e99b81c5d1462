/*
 * Holds one order line as strings: the unique number of its order plus the item number, name,
 * size, rate, quantity and subtotal. Every field is set by the constructor. The item number has no
 * getter, and the size is read through getItemSize.
 */
package alrilin.rrmegamall;

/**
 * One line of an order in the order history, tagged with its order's unique number.
 */
public class OrderItems {
    private String UniqueNo, ItemNo, ItemName, Size, ItemRate, Qty, SubTotal;

    public OrderItems(String UniqueNo, String ItemNo, String ItemName, String Size, String ItemRate, String Qty, String SubTotal) {
        this.UniqueNo = UniqueNo;
        this.ItemNo = ItemNo;
        this.ItemName = ItemName;
        this.Size = Size;
        this.ItemRate = ItemRate;
        this.Qty = Qty;
        this.SubTotal = SubTotal;
    }

    public String getUniqueNo() {
        return UniqueNo;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getItemSize() {
        return Size;
    }

    public String getItemRate() {
        return ItemRate;
    }

    public String getItemQty() {
        return Qty;
    }

    public String getItemSubTotal() {
        return SubTotal;
    }
}
