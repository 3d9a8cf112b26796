/*
 * Defines the schema of the app's local SQLite database, named driver, with four tables:
 * systemMsg, wait_price, table_price and deviant_order. SQLiteOpenHelper calls onCreate when the
 * database file does not exist yet, and onUpgrade when the stored version is lower than the
 * version constant. The services in this package each build their own DbHelp and open the same
 * file.
 */
package com.selrerex.app.bangni.driver.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelp extends SQLiteOpenHelper {

	public DbHelp(Context context) {
		super(context, DB_NAME, null, version);

	}

	/**
	 * Raising this number makes every installed copy run onUpgrade on its next open, which
	 * discards all stored rows.
	 */
	private final static int version = 9;
	private static final String DB_NAME = "driver";

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder sysmsg = new StringBuilder();
		sysmsg.append("CREATE TABLE systemMsg(");
		sysmsg.append("_id integer primary key autoincrement,");
		sysmsg.append("SystemMsgID TEXT,");
		sysmsg.append("Title TEXT,");
		sysmsg.append("Ispush TEXT,");
		sysmsg.append("Content TEXT,");
		sysmsg.append("Date TEXT,");
		sysmsg.append("IsUp TEXT");
		sysmsg.append(")");
		
		StringBuilder waitprice = new StringBuilder();
		waitprice.append("CREATE TABLE wait_price(");
		waitprice.append("_id integer primary key autoincrement,");
		waitprice.append("WaitPriceID TEXT,");
		waitprice.append("Time TEXT,");
		waitprice.append("AddTime TEXT,");
		waitprice.append("Price TEXT,");
		waitprice.append("AddPrice TEXT");
		waitprice.append(")");
		
		
		StringBuilder priceList = new StringBuilder();
		priceList.append("CREATE TABLE table_price(");
		priceList.append("_id integer primary key autoincrement,");
		priceList.append("AddPrice TEXT,");
		// StartTime and EndTime are the only integer-typed columns apart from the _id keys, so
		// range queries on them compare as numbers.
		priceList.append("StartTime integer,");
		priceList.append("Price TEXT,");
		priceList.append("Mileage TEXT,");
		priceList.append("AddMileage TEXT,");
		priceList.append("OrderType TEXT,");
		priceList.append("EndTime integer");
		priceList.append(")");
		
		StringBuilder finishOrder = new StringBuilder();
		finishOrder.append("CREATE TABLE deviant_order(");
		finishOrder.append("_id integer primary key autoincrement,");
		finishOrder.append("OrderNumber TEXT,");
		finishOrder.append("CouponNumber TEXT,");
		finishOrder.append("StartDate TEXT,");
		finishOrder.append("EndDate TEXT,");
		finishOrder.append("Orderprice TEXT,");
		finishOrder.append("Money TEXT,");
		finishOrder.append("Mileage TEXT,");
		finishOrder.append("WaitTime TEXT,");
		finishOrder.append("Waitpice TEXT,");
		finishOrder.append("PayTypeID TEXT,");
		finishOrder.append("EndLongitude TEXT,");
		finishOrder.append("EndLatitude TEXT,");
		finishOrder.append("reachtime TEXT,");
		finishOrder.append("StartPrice TEXT");
		finishOrder.append(")");
		
		db.execSQL(sysmsg.toString());
		db.execSQL(waitprice.toString());
		db.execSQL(priceList.toString());
		db.execSQL(finishOrder.toString());
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every table is dropped and rebuilt whatever oldVersion is, so no data survives an
		// upgrade. IF EXISTS keeps an absent table from failing the step.
		deleteTable(db, "systemMsg");
		deleteTable(db, "table_price");
		deleteTable(db, "wait_price");
		deleteTable(db, "deviant_order");

		onCreate(db);

	}

	public void deleteTable(SQLiteDatabase db, String tableName) {
		// The name is joined into the SQL without quoting, so it must be a plain table identifier.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

}
