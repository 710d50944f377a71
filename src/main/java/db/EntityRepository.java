/*
 * Static registry that maps each entity class to its EntityMetadata. register rebuilds the map and
 * the list from scratch, so every class must be passed in one call, before find or getEntities is
 * used.
 */
package db;

import java.util.HashMap;

public class EntityRepository {

	private static HashMap<Class<?>, EntityMetadata> entities;
	private static EntityMetadata[] entityList;
	
	public static EntityMetadata[] getEntities()
	{
		return entityList;
	}
	
	public static void register(Class<?>... classes)
	{
		entities = new HashMap<Class<?>, EntityMetadata>();
		entityList = new EntityMetadata[classes.length];
		int i = 0;
		for (Class<?> clazz : classes)
		{
			EntityMetadata metadata = new EntityMetadata(clazz);
			entities.put(clazz, metadata);
			entityList[i] = metadata;
			i++;
		}
	}
	
	public static EntityMetadata find(Class<?> clazz)
	{
		return entities.get(clazz);
	}
}
