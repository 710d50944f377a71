/*
 * Owns the SQLite connection and turns rows into entity objects by reflection. openDatabase must
 * run before select or execute, because both use the db handle it stores. The first
 * getWritableDatabase call triggers onCreate, which makes a table for each class in
 * EntityRepository, so classes must be registered first. select fills a new instance for each row,
 * column by column, and selectOne takes the first result or null.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataAccess extends SQLiteOpenHelper{

	public DataAccess(Context context) {
		super(context, "list10.db", null, 1);
	}
    
	private SQLiteDatabase db;
	public SQLiteDatabase getDb() {
		return db;
	}

	public void openDatabase()
	{
		db = getWritableDatabase();
	}
	
	public void closeDatabase()
	{
		db.close();
	}
	
	public void execute(String sql)
	{
		db.execSQL(sql);
	}
	
	public Entity selectOne(Class<?> clazz, String where)
	{
		ArrayList<Entity> items = select(clazz, where);
		return items.size() == 0 ? null : items.get(0);
	}
	
	public ArrayList<Entity> select(Class<?> clazz, String where)
	{
		ArrayList<Entity> items = new ArrayList<Entity>();
		EntityMetadata metadata = EntityRepository.find(clazz);
		if (metadata != null)
		{
			// where is passed in as the WHERE text, and null selects every row; the null column
			// list returns all columns in table order.
			Cursor cursor = db.query(metadata.tableName, null, where, null, null, null, null);
			
			if (cursor.moveToFirst())
			{
				do
				{
					Entity item = metadata.createInstance();
					
					// columns are created in the same order as the entity's fields
					for (int i = 0; i <= cursor.getColumnCount() - 1; i++)
					{
						FieldMetadata field = metadata.fields.get(i);

						Object value = null;
						if (field.type.equals(String.class))
						{
							value = cursor.getString(i);
						}
						else if (field.type.equals(double.class))
						{
							value = cursor.getDouble(i);
						}
						else if (field.type.equals(int.class) || field.type.equals(boolean.class))
						{
							// Booleans are read back as 0 or 1, and setValue turns any nonzero
							// value into true.
							value = cursor.getInt(i);
						}
						field.setValue(item, value);
					}
					
					items.add(item);
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		return items;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (EntityMetadata metadata : EntityRepository.getEntities())
		{
			db.execSQL(metadata.getCreateTableStatement());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase openDatabase2() {
		db = getWritableDatabase();
		return db;
	}

}
