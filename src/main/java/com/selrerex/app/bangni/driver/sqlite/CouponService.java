/*
 * Stores and reads rows of the table_price table in the local SQLite database opened through
 * DbHelp, converting between PriceListEntity objects and ContentValues or cursor rows. Each public
 * method opens the database itself, so callers need nothing beyond the constructor. Writes go
 * through systemMsgToContentValue and reads go through cursorToSystemMsg, so the two must agree on
 * column names. getPrice picks the price row whose hour range contains a given hour.
 */
package com.selrerex.app.bangni.driver.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponService {
	/**
	 * Each instance builds its own helper, but every helper opens the same database file named in
	 * DbHelp.
	 */
	private DbHelp dbHelp;

	public CouponService(Context context) {
		this.dbHelp = new DbHelp(context);

	}

	/**
	 * 添加记录
	 */
	public void save(List<PriceListEntity> systemMessages) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		{
			for (PriceListEntity msg : systemMessages) {

				ContentValues values = systemMsgToContentValue(msg);

				// The entity's id goes into _id. A null id lets SQLite assign the next key. An id
				// already present makes insert return -1 for that row, and the loop carries on
				// with the rest.
				dBase.insert("table_price", null, values);
			}
		}
		closeDB(dBase);

	}

	public void deleteAll() {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();

		// Rows are removed one by one by _id after each is read again by id. An empty table skips
		// the loop and only closes the database.
		if (this.getAllMsg().size() > 0) {
			for (PriceListEntity msg : this.getAllMsg()) {
				PriceListEntity m = this.get(msg.getId());
				if (!ValidateUtil.isNull(m)) {
					dBase.delete("table_price", "_id=?", new String[] { m
							.getId().toString() });
				}
			}
		}

		closeDB(dBase);
	}

	/**
	 * 根据id得到价格信息
	 */
	public PriceListEntity get(Integer id) {
		SQLiteDatabase dBase = dbHelp.getReadableDatabase();
		// Starts as an empty entity, so an id with no row yields an object with unset fields
		// rather than null.
		PriceListEntity messageEntity = new PriceListEntity();
		Cursor cursor = dBase.rawQuery("select * from table_price where _id=?",
				new String[] { id.toString() });
		if (cursor.moveToFirst()) {
			messageEntity = cursorToSystemMsg(cursor);
		}

		closeCursor(cursor);
		return messageEntity;
	}
	
	public PriceListEntity getPrice(Integer hour) {
		SQLiteDatabase dBase = dbHelp.getReadableDatabase();
		PriceListEntity messageEntity = new PriceListEntity();
		// The range is half-open. With a row of StartTime 7 and EndTime 22, hour 10 matches but
		// hour 22 does not. Both columns have integer affinity, so the bound text is compared as a
		// number. Only the first matching row is used.
		Cursor cursor = dBase.rawQuery(
				"select * from table_price where StartTime<= ? and EndTime >?",
				new String[] { hour.toString(),hour.toString() });
		if (cursor.moveToFirst()) {
			messageEntity = cursorToSystemMsg(cursor);
		}

		closeCursor(cursor);

		return messageEntity;
	}

	/**
	 * 得到所有的价格信息
	 */
	public List<PriceListEntity> getAllMsg() {
		List<PriceListEntity> messages = new ArrayList<PriceListEntity>();

		SQLiteDatabase dBase = dbHelp.getReadableDatabase();
		Cursor cursor = dBase.rawQuery("select * from table_price", null);

		while (cursor.moveToNext()) {
			messages.add(cursorToSystemMsg(cursor));

		}

		closeCursor(cursor);

		return messages;
	}

	/**
	 * 从数据库里面取数据
	 */
	private PriceListEntity cursorToSystemMsg(Cursor cursor) {
		PriceListEntity messageEntity = new PriceListEntity();
		// Only the columns read here are filled in; OrderType and AddMileage stay unset on the
		// returned entity.
		messageEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		messageEntity.setAddPrice(cursor.getString(cursor
				.getColumnIndex("AddPrice")));
		messageEntity.setEndTime(cursor.getString(cursor
				.getColumnIndex("EndTime")));
		messageEntity.setMileage(cursor.getString(cursor
				.getColumnIndex("Mileage")));
		messageEntity.setStartTime(cursor.getString(cursor
				.getColumnIndex("StartTime")));
		messageEntity.setPrice(cursor.getString(cursor
				.getColumnIndex("Price")));

		return messageEntity;

	}

	/**
	 * key-value
	 */
	private ContentValues systemMsgToContentValue(PriceListEntity entity) {
		ContentValues values = new ContentValues();

		values.put("_id", entity.getId());
		values.put("AddPrice", entity.getAddPrice());
		values.put("EndTime", entity.getEndTime());
		values.put("Mileage", entity.getMileage());
		values.put("Price", entity.getPrice());
		values.put("StartTime", entity.getStartTime());
		return values;
	}

	public void closeCursor(Cursor cursor) {
		cursor.close();

	}

	public void closeDB(SQLiteDatabase dBase) {
		dBase.close();

	}

}
