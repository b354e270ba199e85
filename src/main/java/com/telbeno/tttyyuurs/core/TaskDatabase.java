package com.telbeno.tttyyuurs.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks downloaded, by type. A task is kept as its text, beside its id and package.
 */
public class TaskDatabase extends SQLiteOpenHelper {
	private TaskDatabase(Context context) {
		super(context, "promo_tasks.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tasks (id TEXT, type INTEGER, package TEXT, installed INTEGER DEFAULT 0, "
				+ "text TEXT, PRIMARY KEY (id, type))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public static synchronized void save(Context context, AppTask task, int type) {
		ContentValues values = new ContentValues();
		values.put("id", task.id + "");
		values.put("type", type);
		values.put("package", task.packageName);
		values.put("text", task.getText());
		TaskDatabase helper = new TaskDatabase(context);
		helper.getWritableDatabase().insertWithOnConflict("tasks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}
	public static List getTasks(Context context, int type) {
		return query(context, "type = ?", type + "");
	}
	public static AppTask findById(Context context, String id, int type) {
		List tasks = query(context, "type = ? AND id = ?", type + "", id);
		return tasks.isEmpty() ? null : (AppTask) tasks.get(0);
	}
	public static AppTask findByPackage(Context context, String packageName, int type) {
		List tasks = query(context, "type = ? AND package = ?", type + "", packageName);
		return tasks.isEmpty() ? null : (AppTask) tasks.get(0);
	}
	public static synchronized void markInstalled(Context context, String id, int type) {
		ContentValues values = new ContentValues();
		values.put("installed", 1);
		TaskDatabase helper = new TaskDatabase(context);
		helper.getWritableDatabase().update("tasks", values, "type = ? AND id = ?", new String[] {type + "", id});
		helper.close();
	}
	private static synchronized List query(Context context, String where, String... args) {
		List tasks = new ArrayList();
		TaskDatabase helper = new TaskDatabase(context);
		Cursor cursor = helper.getReadableDatabase().query("tasks", new String[] {"id", "package", "text"}, where,
				args, null, null, null);
		while (cursor.moveToNext()) {
			AppTask task = new AppTask();
			task.parse(cursor.getString(2));
			task.id = Integer.parseInt(cursor.getString(0));
			task.packageName = cursor.getString(1);
			tasks.add(task);
		}
		cursor.close();
		helper.close();
		return tasks;
	}
}
