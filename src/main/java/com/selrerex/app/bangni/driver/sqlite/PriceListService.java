/*
 * Manages two pricing tables in the shared SQLite database: table_price, which holds price rows
 * with hour ranges and an order type, and wait_price, which holds a waiting-fee record. Price rows
 * are written in bulk by save and read back by id, by hour and order type, or all at once.
 * Conversion goes through systemMsgToContentValue and cursorToSystemMsg, which cover the same
 * eight columns. The wait price is handled as a single record: getWaitPrice reads the first row
 * and deletewaitprice removes that same row.
 */
package com.selrerex.app.bangni.driver.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.selrerex.app.bangni.driver.entity.WaitPriceEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格表
 */
public class PriceListService {

	private DbHelp dbHelp;

	public PriceListService(Context context) {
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

				// A null id lets SQLite assign _id. An id already in the table makes that insert
				// return -1, while the loop continues with the remaining rows.
				dBase.insert("table_price", null, values);
			}
		}
		closeDB(dBase);

	}

	public void savewaitprice(WaitPriceEntity entity) {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();

		{
			ContentValues values = waitPriceToContentValue(entity);

			// _id is left to autoincrement, so repeated saves add new rows rather than replace the
			// existing one.
			dBase.insert("wait_price", null, values);

		}
		closeDB(dBase);

	}

	private ContentValues waitPriceToContentValue(WaitPriceEntity entity) {
		ContentValues values = new ContentValues();
		values.put("WaitPriceID", entity.getWaitPriceID());
		values.put("Time", entity.getTime());
		values.put("AddTime", entity.getAddTime());
		values.put("Price", entity.getPrice());
		values.put("AddPrice", entity.getAddPrice());
		return values;

	}

	public WaitPriceEntity getWaitPrice() {
		SQLiteDatabase dBase = dbHelp.getReadableDatabase();
		WaitPriceEntity messageEntity = new WaitPriceEntity();
		// No ordering is given, so with several rows the result is whichever row SQLite returns
		// first. An empty table gives an entity with no id.
		Cursor cursor = dBase.rawQuery("select * from wait_price", null);
		if (cursor.moveToFirst()) {
			messageEntity = this.cursorWaitPrice(cursor);
		}

		closeCursor(cursor);
		return messageEntity;
	}

	public void deletewaitprice() {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();
		WaitPriceEntity msg = this.getWaitPrice();
		// The row is deleted only when the entity read above carries an id, so an empty table
		// leads to no delete call.
		if (!ValidateUtil.isNull(msg.getId())) {
			dBase.delete("wait_price", "_id=?",
					new String[] { msg.getId().toString() });
		}
		this.closeDB(dBase);
	}

	private WaitPriceEntity cursorWaitPrice(Cursor cursor) {
		WaitPriceEntity messageEntity = new WaitPriceEntity();
		messageEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		messageEntity.setWaitPriceID(cursor.getString(cursor
				.getColumnIndex("WaitPriceID")));
		messageEntity.setTime(cursor.getString(cursor.getColumnIndex("Time")));
		messageEntity.setAddTime(cursor.getString(cursor
				.getColumnIndex("AddTime")));
		messageEntity
				.setPrice(cursor.getString(cursor.getColumnIndex("Price")));
		messageEntity.setAddPrice(cursor.getString(cursor
				.getColumnIndex("AddPrice")));

		return messageEntity;

	}

	public void deleteAll() {
		SQLiteDatabase dBase = dbHelp.getWritableDatabase();

		// Each row is read again by id before it is deleted. An empty table skips the loop and
		// only closes the database.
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
		PriceListEntity messageEntity = new PriceListEntity();
		Cursor cursor = dBase.rawQuery("select * from table_price where _id=?",
				new String[] { id.toString() });
		if (cursor.moveToFirst()) {
			messageEntity = cursorToSystemMsg(cursor);
		}

		closeCursor(cursor);
		return messageEntity;
	}

	/**
	 * The hour range is half-open and OrderType must match exactly. For a row with StartTime 7,
	 * EndTime 22 and OrderType "1", getPrice(10, "1") returns it, while getPrice(22, "1") or
	 * getPrice(10, "2") returns an empty entity.
	 */
	public PriceListEntity getPrice(Integer hour, String ordertype) {
		SQLiteDatabase dBase = dbHelp.getReadableDatabase();
		PriceListEntity messageEntity = new PriceListEntity();
		Cursor cursor = dBase
				.rawQuery(
						"select * from table_price where StartTime<= ? and EndTime >? and OrderType=?",
						new String[] { hour.toString(), hour.toString(),
								ordertype });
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
	 * 得到所有的价格信息
	 */
	public List<PriceListEntity> getAllPrice() {
		List<PriceListEntity> messages = new ArrayList<PriceListEntity>();

		SQLiteDatabase dBase = dbHelp.getReadableDatabase();
		Cursor cursor = dBase.rawQuery("select * from table_price", null);

		while (cursor.moveToNext()) {
			messages.add(cursorToSystemMsg(cursor));

		}

		closeCursor(cursor);

		// Unlike getAllMsg, this also closes the database after reading.
		closeDB(dBase);

		return messages;
	}

	/**
	 * 从数据库里面取数据
	 */
	private PriceListEntity cursorToSystemMsg(Cursor cursor) {
		PriceListEntity messageEntity = new PriceListEntity();
		messageEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		messageEntity.setAddPrice(cursor.getString(cursor
				.getColumnIndex("AddPrice")));
		messageEntity.setEndTime(cursor.getString(cursor
				.getColumnIndex("EndTime")));
		messageEntity.setMileage(cursor.getString(cursor
				.getColumnIndex("Mileage")));
		messageEntity.setAddMileage(cursor.getString(cursor
				.getColumnIndex("AddMileage")));
		messageEntity.setStartTime(cursor.getString(cursor
				.getColumnIndex("StartTime")));
		messageEntity
				.setPrice(cursor.getString(cursor.getColumnIndex("Price")));
		messageEntity.setOrderType(cursor.getString(cursor
				.getColumnIndex("OrderType")));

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
		values.put("AddMileage", entity.getAddMileage());
		values.put("Price", entity.getPrice());
		values.put("StartTime", entity.getStartTime());
		values.put("OrderType", entity.getOrderType());
		return values;
	}

	public void closeCursor(Cursor cursor) {
		cursor.close();

	}

	public void closeDB(SQLiteDatabase dBase) {
		dBase.close();

	}

}
