/*
 * Describes one entity class by reflection and builds its SQL. The constructor walks the public
 * fields, including autoID inherited from Entity. fields keeps them in getFields order, which sets
 * the column order both for CREATE TABLE and for reading rows. derivedFields leaves out autoID, so
 * INSERT and UPDATE never write the key.
 */
package db;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class EntityMetadata {

	public Class<?> type;
	public String tableName;
	public ArrayList<FieldMetadata> fields;
	public ArrayList<FieldMetadata> derivedFields;
	
	public Entity createInstance()
	{
		try
		{
			// Needs a public no-argument constructor; if that fails, the trace is printed and null
			// is returned.
			Constructor<?> ctr = type.getConstructor();
			return (Entity)ctr.newInstance();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public EntityMetadata(Class<?> type) 
	{
		this.type = type;
		// The table is named after the class without its package, e.g. CategoryDB.
		tableName = type.getSimpleName();
	    fields = new ArrayList<FieldMetadata>();
	    derivedFields = new ArrayList<FieldMetadata>();
		for (Field field : type.getFields())
		{
			FieldMetadata metadata = new FieldMetadata(field);
			fields.add(metadata);
			if (!metadata.name.equals("autoID"))
			{
				derivedFields.add(metadata);
			}
		}
	}
	
	public FieldMetadata findField(String name)
	{
		for (FieldMetadata field : fields)
		{
			if (field.name.equals(name))
			{
				return field;
			}
		}
		return null;
	}

	public String getCreateTableStatement()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("CREATE TABLE IF NOT EXISTS %s (", tableName));
		
		int i = 0;
		for (FieldMetadata field : fields)
		{
			sb.append(field.name).append(" ");
			sb.append(field.getSqlType());
			sb.append(i < fields.size() - 1 ? "," : ")");
			i++;
		}
		return sb.toString();
	}
	
	public String getInsertTableStatement(Entity obj)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("INSERT INTO %s (", tableName));
		
		int i = 0;
		for (FieldMetadata field : derivedFields)
		{
			sb.append(field.name);
			sb.append(i < derivedFields.size() - 1 ? "," : ")");
			i++;
		}

		// Values come from getValue: text is quoted, ints are written bare, booleans as 1 or 0,
		// and a null field as null, e.g. ('Trip','0',null).
		sb.append(" VALUES (");
		i = 0;
		for (FieldMetadata field : derivedFields)
		{
			sb.append(field.getValue(obj));
			sb.append(i < derivedFields.size() - 1 ? "," : ")");
			i++;
		}
		
		return sb.toString();
	}
	
	public String getUpdateTableStatement(Entity obj)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("UPDATE %s SET ", tableName));
		
		int i = 0;
		for (FieldMetadata field : derivedFields)
		{
			sb.append(String.format("%s=%s", field.name, field.getValue(obj)));
			if (i < derivedFields.size() - 1)
			{
				sb.append(",");
			}
			i++;
		}
		// The update targets the entity's autoID, so an unsaved entity with autoID 0 matches no
		// row.
		sb.append(" WHERE autoID=").append(obj.autoID);
		return sb.toString();
	}
}
