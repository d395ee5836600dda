/*
 * Stores Offer objects in offer_tab and reads them back. A lazily created singleton wraps the
 * shared DBHelper. getContentValues maps Offer fields to columns, and getOfferList maps rows back
 * into Offers. checkInsertOrUpdateDB is the upsert path: isOfferInfoExist looks the id up, then
 * updateOffer or insertOffer runs. Insert, delete and lookup catch exceptions and log them instead
 * of throwing.
 */
package com.dm.hz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.dm.hz.utils.Logger;

import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.offer.model.Offer;

import java.util.ArrayList;

public class OfferDBHelper {

	private DBHelper dbHelper;
	private Context mContext;
	private static Logger mLogger = new Logger(
			OfferDBHelper.class.getSimpleName());
	private static OfferDBHelper mOfferDBHelper = null;

	private OfferDBHelper(Context context) {
		mContext = context;
		dbHelper = DBHelper.getDBHelper(mContext);
	}

	/**
	 * Keeps the application context, so the singleton does not hold on to the caller's context.
	 * Only the first call builds the instance.
	 */
	public synchronized static OfferDBHelper getDBHelper(Context context) {
		if (mOfferDBHelper == null) {
			mOfferDBHelper = new OfferDBHelper(context.getApplicationContext());
		}
		return mOfferDBHelper;
	}

	public ArrayList<Offer> getOfferList() {
		// Cutoff is 24 hours before now, in seconds. Example: now = 100,000,000 ms gives
		// 100,000,000 − 86,400,000 = 13,600,000 ms, which becomes 13,600 s.
		String time = String.valueOf((System.currentTimeMillis() - (1000 * 60 * 60 * 24)) / 1000);// 获取最近24小时内容
		String[] selectionArgs = { time };
		String sortOrder = OfferDBColums.add_time + " desc";// 按照添加时间降序排列
		// Selects offers not yet done (is_done = 0) whose time_get is at or after the cutoff,
		// newest add_time first.
		Cursor crs = dbHelper.query(DBHelper.OFFER_TABLE_NAME, null,
				OfferDBColums.time_get + ">=?" + " and "
						+ OfferDBColums.is_done + "=0", selectionArgs,
				sortOrder);
		ArrayList<Offer> offers = new ArrayList<Offer>();
		Offer offer = null;
		// Builds one new Offer per row, looking up each column by name. Every returned offer is
		// tagged DT_List_Offer_More.
		while (crs.moveToNext()) {
			offer = new Offer();
			offer.id = crs.getInt(crs.getColumnIndex(OfferDBColums.id));
			offer.background = crs.getString(crs
					.getColumnIndex(OfferDBColums.background));
			offer.brief_desc = crs.getString(crs
					.getColumnIndex(OfferDBColums.brief_desc));
			offer.button_text = crs.getString(crs
					.getColumnIndex(OfferDBColums.button_text));
			offer.desc = crs.getString(crs.getColumnIndex(OfferDBColums.desc));
			offer.life_cycle = crs.getLong(crs
					.getColumnIndex(OfferDBColums.life_cycle));
			offer.logo = crs.getString(crs.getColumnIndex(OfferDBColums.logo));
			offer.name = crs
					.getString(crs.getColumnIndex(OfferDBColums.name));
			offer.pkg = crs.getString(crs
					.getColumnIndex(OfferDBColums.pkg));
			offer.point = crs.getDouble(crs
					.getColumnIndex(OfferDBColums.point));

			offer.screenshot = crs.getString(crs
					.getColumnIndex(OfferDBColums.screenshot));
			offer.size = crs.getString(crs
					.getColumnIndex(OfferDBColums.size));
			offer.task_desc = crs.getString(crs
					.getColumnIndex(OfferDBColums.task_desc));
			offer.tasks = crs.getString(crs
					.getColumnIndex(OfferDBColums.tasks));
			offer.text_color = crs.getString(crs
					.getColumnIndex(OfferDBColums.text_color));
			offer.time_fragment = crs.getInt(crs
					.getColumnIndex(OfferDBColums.time_fragment));
			offer.time_get = crs.getLong(crs
					.getColumnIndex(OfferDBColums.time_get));
			offer.time_interval = crs.getInt(crs
					.getColumnIndex(OfferDBColums.time_interval));
			offer.tr = crs.getString(crs
					.getColumnIndex(OfferDBColums.tr));
			offer.type = crs.getInt(crs.getColumnIndex(OfferDBColums.type));
			offer.url = crs.getString(crs.getColumnIndex(OfferDBColums.url));
			offer.ver = crs.getInt(crs.getColumnIndex(OfferDBColums.ver));
			offer.is_done = crs.getInt(crs.getColumnIndex(OfferDBColums.is_done));
			offer.dataType = DataType.DT_List_Offer_More;
			offers.add(offer);
		}
		if (crs != null) {
			crs.close();
		}
		return offers;
	}

	/**
	 * A null offer is ignored. After inserting, the log line queries the table again to report
	 * whether the row is really there.
	 */
	public void insertOffer(Offer offer) {
		if (offer != null) {
			try {
				ContentValues values = getContentValues(offer);
				dbHelper.insert(DBHelper.OFFER_TABLE_NAME, values);
				mLogger.debugLog("插入一条数据 ：" + offer.name +
						"  ,是否真的插入了：" +isOfferInfoExist(offer));
			} catch (SQLiteConstraintException sce) {
				mLogger.e("the " + offer.id + " is already exist, insert failed");
			} catch (Exception e) {
				mLogger.e(e.getMessage());
			}
		}
	}

	/**
	 * The numeric id is concatenated into the where clause. n is the count of deleted rows, 0 when
	 * none matched.
	 */
	public void deleteOffer(long id) {
		int n;
		try {
			n = dbHelper.delete(DBHelper.OFFER_TABLE_NAME, OfferDBColums.id +"="+ id, null);
			mLogger.debugLog("删除数据成功，delete number " + n);
		} catch (Exception e) {
			mLogger.debugLog(id + " delete failed");
		}
	}
	
	/**
	 * Returns null when the offer is null, its id is 0 or less, or the query throws; otherwise the
	 * caller must close the cursor.
	 */
	private Cursor getOfferInfo(Offer offer){
		try {
			if(offer != null && offer.id > 0){
				String selection = OfferDBColums.id + "=?";
				String[] selectionArgs = {String.valueOf(offer.id)};
				return dbHelper.query(DBHelper.OFFER_TABLE_NAME, null, selection, selectionArgs, null);
			}
		} catch (Exception e) {
			mLogger.debugLog("get getOfferInfo failed:" + e.getMessage());
		}
		return null;
	}
	/**
	 * A null cursor from getOfferInfo throws at getCount, which is caught, so the result stays
	 * false. An offer with id 0 is therefore reported as absent.
	 */
	private boolean isOfferInfoExist(Offer offer){
		boolean result = false;
		Cursor crs = null;
		try {
			crs = getOfferInfo(offer);
			mLogger.debugLog("crs count and columncount is:" + crs.getCount() +"  ," +crs.getColumnCount());
			result = crs.getCount() != 0;
		} catch (Exception e) {
			mLogger.e(e.getMessage());
		}finally{
			if(crs != null){
				crs.close();
			}
		}
		return result;
	}
	/**
	 * Offers with id 0 or less are skipped. result is the number of rows changed. The values
	 * include add_time, so an update also resets it to now and moves the offer to the top of
	 * getOfferList.
	 */
	public void updateOffer(Offer offer){
		if(offer != null && offer.id > 0){
			ContentValues values = getContentValues(offer);
			int result = dbHelper.update(DBHelper.OFFER_TABLE_NAME, values,
					OfferDBColums.id + "=?", new String[] { String.valueOf(offer.id) });
			mLogger.debugLog("更新数据库状态：" + result +"  ,offer_name:" +offer.name +
					"  ,result:" + result);
		}
	}
	private ContentValues getContentValues(Offer offer){
		ContentValues values = new ContentValues();
		values.put(OfferDBColums.background, offer.background);
		values.put(OfferDBColums.brief_desc, offer.brief_desc);
		values.put(OfferDBColums.button_text, offer.button_text);
		values.put(OfferDBColums.desc, offer.desc);
		values.put(OfferDBColums.id, offer.id);
		values.put(OfferDBColums.is_done, offer.is_done);
		values.put(OfferDBColums.life_cycle, offer.life_cycle);
		values.put(OfferDBColums.logo, offer.logo);
		values.put(OfferDBColums.name, offer.name);
		values.put(OfferDBColums.pkg, offer.pkg);
		values.put(OfferDBColums.point, offer.point);
		values.put(OfferDBColums.screenshot, offer.screenshot);

		values.put(OfferDBColums.size, offer.size);
		values.put(OfferDBColums.task_desc, offer.task_desc);
		values.put(OfferDBColums.tasks, offer.tasks);
		values.put(OfferDBColums.text_color, offer.text_color);
		values.put(OfferDBColums.time_fragment, offer.time_fragment);
		values.put(OfferDBColums.time_get, offer.time_get);
		values.put(OfferDBColums.time_interval, offer.time_interval);
		values.put(OfferDBColums.tr, offer.tr);
		values.put(OfferDBColums.type, offer.type);
		values.put(OfferDBColums.url, offer.url);
		values.put(OfferDBColums.ver, offer.ver);
		// add_time is stamped with the current time in milliseconds on every insert and update,
		// not taken from the offer.
		values.put(OfferDBColums.add_time, System.currentTimeMillis());
		return values;
	}
	
	/**
	 * check the offer in db or not, insert if not in db; update if in it
	 * @param offer
	 */
	public void checkInsertOrUpdateDB(Offer offer){
		// Example: an offer with id 5 already stored is updated in place; an offer with id 0 fails
		// the lookup and goes to insertOffer.
		if(isOfferInfoExist(offer)){
			updateOffer(offer);
		}else{
			insertOffer(offer);
		}
	}
	/**
	 * clear all data in table
	 */
	public void clear(){
		// A null whereClause deletes every row; the deleted count is discarded.
		dbHelper.delete(DBHelper.OFFER_TABLE_NAME, null, null);
	}
}
