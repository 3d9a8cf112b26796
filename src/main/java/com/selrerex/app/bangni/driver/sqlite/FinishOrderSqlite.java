/*
 * Keeps a local record of orders in the deviant_order table, located by order number rather than
 * by _id. Orders enter through save, which always inserts, or through addorder, which inserts only
 * when no row with that number exists. Each add method follows the same read-modify-write path:
 * seleceorder loads the row, one field is set on the entity, and orderFinishToContentValue writes
 * every column back in an update matched on OrderNumber. orderFinishToContentValue and
 * cursorToOrderFinish must map the same getters to the same columns for values to round-trip.
 */
package com.selrerex.app.bangni.driver.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrerex.app.bangni.driver.entity.OrderFinishEntity;
import com.fenvidor.network.sender.ValidateUtil;

public class FinishOrderSqlite {
	private DbHelp dbHelp;

	public FinishOrderSqlite(Context context) {
		this.dbHelp = new DbHelp(context);

	}

	public void save(OrderFinishEntity entity) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		ContentValues values = orderFinishToContentValue(entity);
		// Nothing here checks for duplicates. Saving the same order number twice leaves two rows,
		// and later updates by OrderNumber change both.
		dBase.insert("deviant_order", null, values);
		this.closeDB(dBase);
	}

	public void addorder(OrderFinishEntity entity) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		ContentValues values = orderFinishToContentValue(entity);
		OrderFinishEntity orderEntity = this
				.seleceorder(entity.getOrderNumber());
		// seleceorder returns an empty entity when nothing matches, so an empty order number on
		// the result marks the order as new.
		if (ValidateUtil.isNull(orderEntity.getOrderNumber())) {
			dBase.insert("deviant_order", null, values);
		}
		this.closeDB(dBase);
	}

	public void updateFinishOrder(OrderFinishEntity entity) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		ContentValues values = orderFinishToContentValue(entity);
		// _id is not among the values, so the row keeps its key. Every column listed in
		// orderFinishToContentValue is overwritten, including any the entity leaves null.
		dBase.update("deviant_order", values, "OrderNumber=?",
				new String[] { entity.getOrderNumber() });
		this.closeDB(dBase);
	}

	public void addWaitTime(String ordernumber, String waittime) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		// If no row has this number, the entity comes back empty and the update below matches no
		// row, so the wait time is not stored.
		OrderFinishEntity entity = this.seleceorder(ordernumber);
		entity.setWaitDate(waittime);
		ContentValues values = this.orderFinishToContentValue(entity);
		dBase.update("deviant_order", values, "OrderNumber=?",
				new String[] { ordernumber });
		this.closeDB(dBase);
	}

	public void addStartDate(String ordernumber, String startdate) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		OrderFinishEntity entity = this.seleceorder(ordernumber);
		entity.setStartDate(startdate);
		ContentValues values = this.orderFinishToContentValue(entity);
		dBase.update("deviant_order", values, "OrderNumber=?",
				new String[] { ordernumber });
		this.closeDB(dBase);
	}

	public void addWaitPrice(String ordernumber, String waitprice) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		OrderFinishEntity entity = this.seleceorder(ordernumber);
		entity.setWaitMoney(waitprice);
		ContentValues values = this.orderFinishToContentValue(entity);
		dBase.update("deviant_order", values, "OrderNumber=?",
				new String[] { ordernumber });
		this.closeDB(dBase);
	}

	public void addMileage(String ordernumber, String mileage) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		OrderFinishEntity entity = this.seleceorder(ordernumber);
		entity.setMileage(mileage);
		ContentValues values = this.orderFinishToContentValue(entity);
		dBase.update("deviant_order", values, "OrderNumber=?",
				new String[] { ordernumber });
		this.closeDB(dBase);
	}

	public void addReachTime(String ordernumber, String reachtime) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		OrderFinishEntity entity = this.seleceorder(ordernumber);
		// Only the first reach time is kept. Once a stored value is present, later calls leave the
		// row unchanged.
		if (ValidateUtil.isNull(entity.getReachtime())) {
			entity.setReachtime(reachtime);
			ContentValues values = this.orderFinishToContentValue(entity);
			dBase.update("deviant_order", values, "OrderNumber=?",
					new String[] { ordernumber });
		}
		this.closeDB(dBase);

	}

	/**
	 * Returns the first matching row, or a new empty entity, never null, when there is none.
	 */
	public OrderFinishEntity seleceorder(String ordernumber) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		OrderFinishEntity messageEntity = new OrderFinishEntity();
		Cursor cursor = dBase.rawQuery(
				"select * from deviant_order where OrderNumber=?",
				new String[] { ordernumber });
		if (cursor.moveToFirst()) {
			messageEntity = this.cursorToOrderFinish(cursor);
		}
		this.closeCursor(cursor);
		return messageEntity;
	}

	private ContentValues orderFinishToContentValue(OrderFinishEntity entity) {
		ContentValues values = new ContentValues();
		values.put("OrderNumber", entity.getOrderNumber());
		values.put("CouponNumber", entity.getCouponNumber());
		values.put("StartDate", entity.getStartDate());
		values.put("EndDate", entity.getEndDate());
		// Column and getter names differ here: getMoney goes to Orderprice and getPayMoney goes to
		// Money, and cursorToOrderFinish mirrors this mapping.
		values.put("Orderprice", entity.getMoney());
		values.put("Money", entity.getPayMoney());
		values.put("Mileage", entity.getMileage());
		values.put("WaitTime", entity.getWaitDate());
		values.put("Waitpice", entity.getWaitMoney());
		values.put("PayTypeID", entity.getPayTypeId());
		values.put("EndLongitude", entity.getEndLongitude());
		values.put("EndLatitude", entity.getEndLatitude());
		values.put("StartPrice", entity.getStartPrice());
		values.put("reachtime", entity.getReachtime());
		return values;

	}

	private OrderFinishEntity cursorToOrderFinish(Cursor cursor) {
		OrderFinishEntity messageEntity = new OrderFinishEntity();
		// _id is read back but never written by this class, so SQLite alone assigns it.
		messageEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		messageEntity.setOrderNumber(cursor.getString(cursor
				.getColumnIndex("OrderNumber")));
		messageEntity.setCouponNumber(cursor.getString(cursor
				.getColumnIndex("CouponNumber")));
		messageEntity.setStartDate(cursor.getString(cursor
				.getColumnIndex("StartDate")));
		messageEntity.setEndDate(cursor.getString(cursor
				.getColumnIndex("EndDate")));
		messageEntity.setMoney(cursor.getString(cursor
				.getColumnIndex("Orderprice")));
		messageEntity.setPayMoney(cursor.getString(cursor
				.getColumnIndex("Money")));
		messageEntity.setMileage(cursor.getString(cursor
				.getColumnIndex("Mileage")));
		messageEntity.setWaitDate(cursor.getString(cursor
				.getColumnIndex("WaitTime")));
		messageEntity.setWaitMoney(cursor.getString(cursor
				.getColumnIndex("Waitpice")));
		messageEntity.setPayTypeId(cursor.getString(cursor
				.getColumnIndex("PayTypeID")));
		messageEntity.setEndLongitude(cursor.getString(cursor
				.getColumnIndex("EndLongitude")));
		messageEntity.setEndLatitude(cursor.getString(cursor
				.getColumnIndex("EndLatitude")));
		messageEntity.setStartPrice(cursor.getString(cursor
				.getColumnIndex("StartPrice")));
		messageEntity.setReachtime(cursor.getString(cursor
				.getColumnIndex("reachtime")));

		return messageEntity;
	}

	public void closeCursor(Cursor cursor) {
		cursor.close();

	}

	public void closeDB(SQLiteDatabase dBase) {
		dBase.close();

	}

}
