/*
 * Collects the server endpoints the app calls and the key under which JSON replies carry their
 * array. The three image base URLs append GeneralDeclarations.glbMainCustomerNo and a slash. These
 * are not compile-time constants, so they capture the customer number present when Config is first
 * loaded, and later changes to that field do not alter them. An image path is therefore base,
 * customer number, then a file name such as the item number plus ".png".
 */
package alrilin.rrmegamall;

 public class Config {

    public static final String URL_GET_GROUPIMG = "https://www.shop-backend.example/php/gn_products/images/groupimg/"+GeneralDeclarations.glbMainCustomerNo+"/";

    public static final String URL_GET_ADVERTISEMENTSIMG = "https://www.shop-backend.example/php/gn_products/images/advtimg/"+GeneralDeclarations.glbMainCustomerNo+"/";

    /**
     * CartItemsListViewAdapter adds the item number and ".png" to this base.
     */
    public static final String URL_GET_ITEMIMG = "https://www.shop-backend.example/php/gn_products/images/itemimg/"+GeneralDeclarations.glbMainCustomerNo+"/";

    public static final String URL_GET_YOUTUBEVIDEOS = "https://www.shop-backend.example/php/gn_products/php/GetStories.php";

    public static final String URL_GET_PROFILE = "https://www.shop-backend.example/php/gn_products/php/GetMyProfile.php";

    public static final String URL_SAVE_CLIENT_PROFILE = "https://www.shop-backend.example/php/gn_products/php/saveMyProfile.php";

    public static final String URL_GET_MASTERITEMGROUPS = "https://www.shop-backend.example/php/gn_products/php/GetItemGroups.php";

    public static final String URL_GET_MASTERITEM = "https://www.shop-backend.example/php/gn_products/php/getGeneralMasterItem.php";

    public static final String URL_GET_ADVERTISEMENTS = "https://www.shop-backend.example/php/gn_products/php/getAdvertisements.php";

    public static final String URL_GET_ORDERHISTORY = "https://www.shop-backend.example/php/gn_products/php/GetOrderHistory.php";

    public static final String URL_SAVE_FEEDBACK = "https://www.shop-backend.example/php/gn_products/php/SaveFeedBack.php";

    public static final String URL_SAVE_ORDER = "https://www.shop-backend.example/php/gn_products/php/BookOrder.php";

    /**
     * CancelOrderDialog posts glbMainCustomerNo, UniqueNo and CancelReason to this endpoint.
     */
    public static final String URL_CANCEL_ORDER = "https://www.shop-backend.example/php/gn_products/php/CancelOrder.php";

    public static final String URL_SAVE_ORDER_ITEMS = "https://www.shop-backend.example/php/gn_products/php/BookOrderItems.php";

    public static final String URL_GET_PAYMENTSETTINGS = "https://www.shop-backend.example/php/gn_products/php/GetSettings.php";

    public static final String URL_SAVE_RECEIPT = "https://www.shop-backend.example/php/gn_products/php/Save_Receipt.php";

    public static final String URL_GET_CONTACT = "https://www.shop-backend.example/php/gn_products/php/getContact.php";

    public static final String CHANNEL_DESCRIPTION = "ShopBackend";

    //This is our JSON tag
    public static final String TAG_JSON_ARRAY="result";
}
