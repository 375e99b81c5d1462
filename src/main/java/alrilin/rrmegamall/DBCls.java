/*
 * Opens the local SQLite database at version 1. On first creation it makes a Cart table of item
 * number, size number and quantity, and a MyProfile table of contact name, mobile number and
 * address.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCls extends SQLiteOpenHelper {

    SQLiteDatabase dbs;
    DBCls(Context context)
    {
        super(context,"RRMEGAMALLDB",null,1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

        String SQLCart = "CREATE TABLE IF NOT EXISTS Cart(ItemNo INT,SizeNo INT,QTY INT)";
        db.execSQL(SQLCart);

        //MyProfile
        String SQLMyProfile = "CREATE TABLE IF NOT EXISTS MyProfile(ContactName TEXT,MobileNo TEXT,Address TEXT)";
        db.execSQL(SQLMyProfile);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
