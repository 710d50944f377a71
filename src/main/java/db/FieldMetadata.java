/*
 * Wraps one reflected field and converts its values between Java and SQL. getSqlType picks the
 * column type, getValue gives a literal for statements, and setValue stores a value read from a
 * cursor.
 */
package db;

import java.lang.reflect.Field;

public class FieldMetadata {

	private Field field;
	
	public String name;
	public Class<?> type;
	
	public FieldMetadata(Field field)
	{
		this.field = field;
		this.name = field.getName();
		this.type = field.getType();
	}
	
	public String getSqlType()
	{
		String sqlType = null; 
		// autoID is matched by name first, so it becomes the key whatever its type.
		if (name.equals("autoID"))
		{
			sqlType = "INTEGER PRIMARY KEY AUTOINCREMENT";
		}
		else if (type.equals(String.class) || Enum.class.isAssignableFrom(type))
		{
			sqlType = "TEXT";
		}
		else if (type.equals(int.class))
		{
			sqlType = "INT";
		}
		else if (type.equals(double.class))
		{
			sqlType = "FLOAT";
		}
		else if (type.equals(boolean.class))
		{
			sqlType = "INT";
		}
		return sqlType;
	}
		
	public Object getValue(Entity obj)
	{
		Object value = null;
		try
		{
			value = valueToDB(field.get(obj));
			// Example: O'Brien becomes 'O''Brien'. Any exception, including one from a null field
			// value, is swallowed, and null is returned.
			if (value.getClass().equals(String.class))
			{
				// quote as an SQL string literal, doubling embedded quotes
				value = String.format("'%s'", value.toString().replace("'", "''"));
			}
		}
		catch(Exception e) {}
		
		return value;
	}
	
	public void setValue(Entity obj, Object value)
	{
		try
		{
			field.set(obj, dbToValue(value));
		}
		catch(Exception e) {}
	}
	
	private Object valueToDB(Object value)
	{
		Object dbValue = value;
		if (Enum.class.isAssignableFrom(type))
		{
			dbValue = value.toString();
		}
		else if (type.equals(boolean.class))
		{
			// Booleans become 1 or 0 to fit the INT column, and dbToValue turns any nonzero value
			// back into true.
			dbValue = "true".equals(value.toString())? 1 : 0;
		}
		return dbValue;
	}
	
	@SuppressWarnings("unchecked")
	private Object dbToValue(Object dbValue)
	{
		Object value = dbValue;
		if (Enum.class.isAssignableFrom(type))
		{
			// Enums round-trip by name: valueToDB stores toString, and valueOf must find a
			// constant with exactly that name.
			value = Enum.valueOf((Class<Enum>)type, dbValue.toString());
		}
		else if (type.equals(boolean.class))
		{
			value = Integer.valueOf(dbValue.toString()) != 0;
		}
		return value;
	}
}
