/*
 * Query helper over DataAccess for categories, their items, board categories and alarms. open must
 * be called first, because it builds and opens the DataAccess that the other methods use. Each
 * method joins its arguments into SQL text and then either runs it with execute or passes it as
 * the WHERE part of select. Results come back as Entity lists, which callers cast to the concrete
 * row class. insert, update and save take their SQL from the class's EntityMetadata.
 */
package db;

import android.content.Context;

import entity.ResourceVersionDB;

import java.util.ArrayList;

public class Database {

	private DataAccess dataAccess;
	private Context context;
	
	public DataAccess getDataAccess() {
		return dataAccess;
	}

	public void open(Context context)
	{
		dataAccess = new DataAccess(context);
		dataAccess.openDatabase();
		this.context = context;
	}
	
	
	public void close()
	{
		dataAccess.closeDatabase();
	}
	
	public void insert(Entity entity)
	{
		EntityMetadata metadata = EntityRepository.find(entity.getClass());
		dataAccess.execute(metadata.getInsertTableStatement(entity));
	}
	
	public void update(Entity entity)
	{
		EntityMetadata metadata = EntityRepository.find(entity.getClass());
		dataAccess.execute(metadata.getUpdateTableStatement(entity));
	}
	
	/**
	 * Upsert keyed on idFieldName: the field's value, quoted if it is text, forms the lookup, e.g.
	 * save(c, "categoryName") with the name Trip queries categoryName='Trip'. On a match, its
	 * autoID is copied into entity so that update rewrites that row; otherwise a new row is
	 * inserted. idFieldName must name a public field of the class.
	 */
	public void save(Entity entity, String idFieldName)
	{
		EntityMetadata metadata = EntityRepository.find(entity.getClass());
		
		FieldMetadata field = metadata.findField(idFieldName);
		
		Entity existEntity = dataAccess.selectOne(entity.getClass(),
				String.format("%s=%s",field.name, field.getValue(entity)));
		
		if (existEntity == null)
		{
			insert(entity);
		}
		else
		{
			entity.autoID = existEntity.autoID;
			update(entity);
		}
	}
	
	public ResourceVersionDB getResourceVersion(ResourceType type)
	{
		ArrayList<Entity> resources = dataAccess.select(ResourceVersionDB.class,"resourceType = 'City'");
		return resources.size() == 0 ? null : (ResourceVersionDB)resources.get(0);
	}

	public ArrayList<Entity> getAllCategory() {
		if(dataAccess==null)
		{
			dataAccess = new DataAccess(context);
		}
		return dataAccess.select(CategoryDB.class,null);
	}

	/**
	 * Returns an empty list, not null, when the category has no items.
	 */
	public ArrayList<Entity> getCategoryItemsByCategoryId(int categoryId) {
		return dataAccess.select(CategoryItemDB.class,"categoryId="+categoryId);
	}
	
	public ArrayList<Entity> getCategoryItemsByCategoryId(int categoryId,boolean flag) {
		// The flag only picks this overload; the order clause sits at the end of the WHERE text,
		// so items come newest autoId first.
		return dataAccess.select(CategoryItemDB.class,"categoryId="+categoryId+" order by autoId desc;");
	}
	
	
	public void deleteByCategoryItemId(int categoryItemId) {
		String sql = "DELETE FROM CategoryItemDB where autoID="+ categoryItemId;
		dataAccess.execute(sql);
	}

	public void deleteCategoryItemsByCategoryId(int categoryId) {
		String sql = "DELETE FROM CategoryItemDB where categoryId="+ categoryId;
		dataAccess.execute(sql);
	}

	/**
	 * Removes the category row, then every item whose categoryId points at it.
	 */
	public void deleteByCategoryId(int categoryId) {
		String sql = "DELETE FROM CategoryDB where autoID="+ categoryId;
		dataAccess.execute(sql);
		String sql2 = "DELETE FROM CategoryItemDB where categoryId="+ categoryId;
		dataAccess.execute(sql2);
	}

	public ArrayList<Entity> getAlarmsByCategoryId(String categoryId) {
		return dataAccess.select(AlarmDB.class,"categoryId="+categoryId);
	}

	/**
	 * Looks up by autoID and returns the first row or null; getCategoryByAutoId does the same
	 * through selectOne.
	 */
	public Entity getCategoryByCategoryId(String categoryId) {
		ArrayList<Entity> items =dataAccess.select(CategoryDB.class,"autoID="+categoryId);
		if(items !=null && items.size() !=0)
		{
			return items.get(0);
		}else
			return null;
		
	}

	public void deleteAlarmsByCategoryId(String categoryId) {
		String sql = "DELETE FROM AlarmDB where categoryId="+ categoryId;
		dataAccess.execute(sql);	
	}

	public Entity getAlarmOnTimeByCategoryId(String categoryId) {
		// Returns only the first row with isOnTime=1, or null when there is none.
		ArrayList<Entity> alarms =dataAccess.select(AlarmDB.class,"categoryId="+categoryId+" and isOnTime=1");
		if(alarms !=null && alarms.size()!=0)
		{
			return alarms.get(0);
		}else
			return null;
	}

	/**
	 * Unlike the other list getters, this returns null when nothing matches, so callers must
	 * null-check.
	 */
	public ArrayList<Entity> getAlarmsNotOnTimeByCategoryId(String categoryId) {
		ArrayList<Entity> items =dataAccess.select(AlarmDB.class,"categoryId="+categoryId+" and isOnTime=0");
		if(items ==null || items.size() ==0)
		{
			items = null;
		}
		return items;
	}

	/**
	 * alarmTime is matched as a quoted string, so it must equal the stored text exactly.
	 */
	public void deleteAlarmsByCategoryIdAndAlarmTime(String categoryId, String alarmTime) {
		String sql = "DELETE FROM AlarmDB where categoryId="+ categoryId+" and alarmTime='"+alarmTime+"'";
		dataAccess.execute(sql);
	}

	public Entity getAlarmByCategoryIdAndAlarmTime(String categoryId,
			String alarmTimeString) {
		ArrayList<Entity> items =dataAccess.select(AlarmDB.class,"categoryId="+categoryId+" and alarmTime='"+alarmTimeString+"'");
		if(items !=null && items.size() !=0)
		{
			return items.get(0);
		}else
			return null;
	}

	public ArrayList<Entity> getAllAlarms() {
		// Returns null instead of a list when open has not run yet.
		return dataAccess!=null ?dataAccess.select(AlarmDB.class,null):null;
	}

	public Entity getAlarmByAutoId(String autoId) {
		ArrayList<Entity> items =dataAccess.select(AlarmDB.class,"autoID="+autoId);
		if(items !=null && items.size() !=0)
		{
			return items.get(0);
		}else
			return null;
	}

	public Entity getCategoryByAutoId(int categotyId) {
		return dataAccess.selectOne(CategoryDB.class, "autoId="+categotyId);
	}

	public ArrayList<Entity> getAllBoardCategory() {
		return dataAccess.select(BoardCategoryDB.class, null);
	}

	public ArrayList<Entity> getCategoryItemsByBoardCategoryId(int categoryId) {
		return dataAccess.select(BoardCategotryItemDB.class,"categoryId="+categoryId);
	}

	/**
	 * Substring match: the key milk becomes LIKE '%milk%' and finds a name such as Buy milk.
	 */
	public ArrayList<Entity> getCategoryByKey(String key) {
		return dataAccess.select(CategoryDB.class,"categoryName like '%"+escape(key)+"%'");
	}

	public ArrayList<Entity> getCategotyItemByKey(String key) {
		return dataAccess.select(CategoryItemDB.class,"content like '%"+escape(key)+"%'");
	}

	public void updateByCategoryItemId(int categoryItemId, String state) {
		System.out.println("update  CategoryItemDB set state ='"+state+"' where autoID ="+categoryItemId);
		String sql2 = "update  CategoryItemDB set state ='"+state+"' where autoID ="+categoryItemId;
		dataAccess.execute(sql2);
	}

	/**
	 * escape doubles single quotes in content, so text like it's is stored intact.
	 */
	public void updateContentByCategoryItemId(int categoryItemId, String content) {
		String sql ="update CategoryItemDB set content='"+escape(content)+"' where autoID = "+categoryItemId;
		dataAccess.execute(sql);
		
	}

	/**
	 * A category matches if its own name contains the key or if the content of any of its items
	 * does; the items are found through the subquery on CategoryItemDB.categoryId.
	 */
	public ArrayList<Entity> getAllCategoryByKey(String key) {
		String escapedKey = escape(key);
		String whereStr = " autoId in (select categoryId from CategoryItemDB "
				+ "where content like '%" + escapedKey+"%') or categoryName like '%"
				+escapedKey+"%';";
		return dataAccess.select(CategoryDB.class, whereStr);
	}

	public void updateCategoryStateByAutoId(int categoryId, String string) {
		String sql="update CategoryDB set state='"+string+"' where autoId='"+categoryId+"';";
		dataAccess.execute(sql);
	}

	
	/**
	 * Only the category's rows with isOnTime='1' are changed; other alarm rows keep their valid
	 * value.
	 */
	public void setAlarmInvalidByCategoryId(String categoryId)
	{
		String sql="update AlarmDB set valid='0' where categoryId='"+categoryId+"' and isOnTime='1'";
		dataAccess.execute(sql);
	}
	
	public void setAlarmValidByCategoryId(String categoryId)
	{
		String sql="update AlarmDB set valid='1' where categoryId='"+categoryId+"' and isOnTime='1'";
		dataAccess.execute(sql);
	}

	/**
	 * Runs the given SQL text unchanged through execute.
	 */
	public void insertRecord(String sql)
	{
		dataAccess.execute(sql);
	}

	// doubles single quotes so the text can sit inside an SQL string literal
	private static String escape(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

}
