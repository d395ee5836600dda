/*
 * Column names of offer_tab. OfferDBHelper uses them as ContentValues keys and in selection
 * strings, so each value must match the CREATE TABLE text in DBHelper.onCreate.
 */
package com.dm.hz.db;

public interface OfferDBColums {
	String id = "_offer_id";
	String name = "_offer_name";
	String pkg = "_offer_pkg";
	String background = "_offer_background";
	String brief_desc = "_offer_brief_desc";
	String button_text = "_offer_button_text";
	String desc = "_offer_desc";
	String is_done = "_offer_done";
	String life_cycle = "_offer_life_cycle";
	String logo = "_offer_logo";
	String point = "_offer_point";
	String screenshot = "_offer_screenshot";
	String size = "_offer_size";
	String task_desc = "_offer_task_desc";
	String tasks = "_offer_tasks";
	String time_fragment = "_offer_time_fragment";
	String text_color = "_offer_text_color";
	/**
	 * getOfferList compares this column against a cutoff in seconds, while add_time is written in
	 * milliseconds.
	 */
	String time_get = "_offer_time_get";
	String add_time = "_offer_add_time";
	String time_interval = "_offer_time_interval";
	String tr = "_offer_tr";
	String type = "_offer_type";
	String url = "_offer_url";
	String ver = "_offer_ver";
}
