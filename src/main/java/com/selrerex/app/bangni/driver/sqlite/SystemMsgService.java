/*
 * Stores system messages in the SQLite table systemMsg through DbHelp. cursorToSystemMsg turns
 * rows into SystemMsgEntity objects, and systemMsgToContentValue turns entities back into column
 * values. Writes check the table first: save looks up each message by SystemMsgID, while update
 * and the delete methods reload rows by _id through get. Most public methods open a database from
 * the helper and close it on return. get closes only its cursor, so it can run inside the other
 * methods while their database stays open.
 */
package com.selrerex.app.bangni.driver.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgService {
	private DbHelp dbHelp;

	public SystemMsgService(Context context) {
		dbHelp = new DbHelp(context);
	}

	public void save(List<SystemMsgEntity> systemMsgEntities) {
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		for (SystemMsgEntity systemMsgEntity : systemMsgEntities) {
			// A matching SystemMsgID means the message is already stored, so it is not inserted
			// again. A repeat within the same list is skipped as well, because its earlier copy
			// was already inserted on this database. The id is turned into a string, so each
			// entity needs a non-null SystemMsgID.
			Cursor cursor =db.rawQuery("select * from systemMsg where SystemMsgID=?", 
					new String[]{systemMsgEntity.getSystemMsgID().toString()});
			if(!cursor.moveToFirst()){
				ContentValues cv = systemMsgToContentValue(systemMsgEntity);
				db.insert("systemMsg", null, cv);
			}
		}
		closeDB(db);
	}
	public void update(Integer id) {
		SQLiteDatabase db = dbHelp.getWritableDatabase();
			SystemMsgEntity entity=get(id);
			// Marks the row as pushed by setting Ispush to "1" and rewriting every mapped column;
			// get returns an empty entity when no row has this id, and then nothing is written.
			entity.setIspush("1");
			ContentValues cv = systemMsgToContentValue(entity);
			if (!ValidateUtil.isNull(entity.getId())) {
				db.update("systemMsg", cv, "_id=?", new String[]{entity.getId().toString()});
			}
		closeDB(db);
	}

	public void delete(List<SystemMsgEntity> systemMsgEntities) {
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		for (SystemMsgEntity systemMsgEntity : systemMsgEntities) {
			// Each entity is looked up again by _id before deletion, so ids no longer in the table
			// (an empty entity without id) are passed over without a delete call.
			SystemMsgEntity tmp = get(systemMsgEntity.getId());
			if(!ValidateUtil.isNull(tmp.getId())){
				db.delete("systemMsg", "_id=?", new String[]{tmp.getId().toString()});
			}
		}
		closeDB(db);
	}

	public void deleteAll() {
		// getAllMsg closes the database when it finishes, so the messages are read before the
		// database used for deleting is opened.
		List<SystemMsgEntity> systemMsgEntities = this.getAllMsg();
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		if(systemMsgEntities.size()>0){
			for (SystemMsgEntity systemMsgEntity : systemMsgEntities) {
				SystemMsgEntity tmp = get(systemMsgEntity.getId());
				if(!ValidateUtil.isNull(tmp.getId())){
					db.delete("systemMsg", "_id=?", new String[]{tmp.getId().toString()});
				}
			}
		}
			closeDB(db);
	}

	public void deletethis(SystemMsgEntity messageEntity) {
		SQLiteDatabase db = dbHelp.getWritableDatabase();

			SystemMsgEntity tmp = get(messageEntity.getId());
			if(!ValidateUtil.isNull(tmp.getId())){
				db.delete("systemMsg", "_id=?", new String[]{tmp.getId().toString()});
		}
	}
	/**
	 * When no row has this _id, the result is a new empty SystemMsgEntity rather than null, and
	 * the callers here detect that case by checking getId. id must be non-null because it is
	 * turned into a string.
	 */
	public SystemMsgEntity get(Integer id) {
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		SystemMsgEntity systemMsgEntity = new SystemMsgEntity();
		Cursor cursor = db.rawQuery("select * from systemMsg where _id=?",
				new String[] { id.toString() });
		if (cursor.moveToFirst()) {
			systemMsgEntity = cursorToSystemMsg(cursor);
		}
		closeCursor(cursor);
		return systemMsgEntity;
	}

	public List<SystemMsgEntity> getAllMsg() {
		List<SystemMsgEntity> systemMsgEntities = new ArrayList<SystemMsgEntity>();
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		try {
			// Two queries run in turn, so messages with IsUp "0" come first and all other messages
			// follow, each group newest Date first. Both queries require an Ispush other than "0".
			// Under SQL comparison rules, a row whose Ispush or IsUp is NULL matches neither
			// query.
			Cursor cu = db.rawQuery(
					"select * from systemMsg where Ispush != ? and IsUp =?  order by Date desc ",
					new String[] { "0","0" });

			while (cu.moveToNext()) {
				systemMsgEntities.add(cursorToSystemMsg(cu));
			}
			closeCursor(cu);
			Cursor cursor = db.rawQuery(
					"select * from systemMsg where Ispush != ? and IsUp != ?  order by Date desc ",
					new String[] { "0","0" });

			while (cursor.moveToNext()) {
				systemMsgEntities.add(cursorToSystemMsg(cursor));
			}
			closeCursor(cursor);
		} catch (Exception e) {
			// Any failure is swallowed, and the rows read so far are returned.
			e.getMessage();
		}
		if (db.isOpen()) {
			closeDB(db);
		}
		return systemMsgEntities;

	}
	public List<SystemMsgEntity> getAllMsg(String flag) {
		List<SystemMsgEntity> systemMsgEntities = new ArrayList<SystemMsgEntity>();
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		try {
			// The first group holds every row with IsUp "0", whatever its Ispush. The second holds
			// rows whose Ispush equals flag and whose IsUp is not "0". With flag "1", a row with
			// Ispush "1" and IsUp "2" lands in the second group. A row with Ispush "0" and IsUp
			// "2" lands in neither.
			Cursor cu = db.rawQuery(
					"select * from systemMsg where IsUp = ?  order by Date desc ",
					new String[] { "0" });

			while (cu.moveToNext()) {
				systemMsgEntities.add(cursorToSystemMsg(cu));
			}
			closeCursor(cu);
			Cursor cursor = db.rawQuery(
					"select * from systemMsg where Ispush =? and IsUp != ?  order by Date desc",
					new String[] { flag,"0" });

			while (cursor.moveToNext()) {
				systemMsgEntities.add(cursorToSystemMsg(cursor));
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.getMessage();
		}
		if (db.isOpen()) {
			closeDB(db);
		}
		return systemMsgEntities;
	}
	public void saves() {
		List<SystemMsgEntity> systemMsgEntities = new ArrayList<SystemMsgEntity>();
		// Only when getAllMsg() finds nothing are ten entities queued, with numbered titles and
		// fixed content and no other fields set. Otherwise the list stays empty, and the loop
		// below inserts nothing.
		if(getAllMsg().size()<=0){
		for(int i=0;i<10;i++){
			SystemMsgEntity systemMsgEntity = new SystemMsgEntity();
			systemMsgEntity.setTitle("nima"+i);
			systemMsgEntity.setContent("dsadjsjadas");
			systemMsgEntities.add(systemMsgEntity);
		}}
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		for (SystemMsgEntity systemMsgEntity : systemMsgEntities) {
			ContentValues cv = systemMsgToContentValue(systemMsgEntity);
			db.insert("systemMsg", null, cv);
		}
		closeDB(db);
	}

	private SystemMsgEntity cursorToSystemMsg(Cursor cursor) {
		SystemMsgEntity systemMsgEntity = new SystemMsgEntity();
		systemMsgEntity
				.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		systemMsgEntity
				.setSystemMsgID(cursor.getString(cursor
						.getColumnIndex("SystemMsgID")));
		systemMsgEntity.setTitle(cursor.getString(cursor
				.getColumnIndex("Title")));
		systemMsgEntity.setContent(cursor.getString(cursor
				.getColumnIndex("Content")));
		systemMsgEntity.setIspush(cursor
				.getString(cursor.getColumnIndex("Ispush")));
		systemMsgEntity.setDate(cursor
				.getString(cursor.getColumnIndex("Date")));
		systemMsgEntity.setIsUp(cursor
				.getString(cursor.getColumnIndex("IsUp")));

		return systemMsgEntity;
	}

	/**
	 * _id is left out, so update never rewrites it and insert leaves its value to the table.
	 */
	private ContentValues systemMsgToContentValue(SystemMsgEntity systemMsgEntity) {
		ContentValues cv = new ContentValues();
		cv.put("SystemMsgID", systemMsgEntity.getSystemMsgID());
		cv.put("Ispush", systemMsgEntity.getIspush());
		cv.put("Title", systemMsgEntity.getTitle());
		cv.put("Content", systemMsgEntity.getContent());
		cv.put("Date", systemMsgEntity.getDate());
		cv.put("IsUp", systemMsgEntity.getIsUp());
		return cv;
	}

	public void closeCursor(Cursor cursor) {
		cursor.close();
	}

	public void closeDB(SQLiteDatabase db) {
		db.close();
	}
}
