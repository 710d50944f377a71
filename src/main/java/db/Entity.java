/*
 * Base row type: save inserts while autoID is 0 and otherwise updates that row through
 * AppContext.db_2.
 */
package db;

import app.AppContext;

public class Entity {

	public int autoID;
	
	public void save()
	{
		if (this.autoID == 0)
		{
			AppContext.db_2.insert(this);
		}
		else
		{
			AppContext.db_2.update(this);
		}
	}
	
	public void save(String primaryKey)
	{
		AppContext.db_2.save(this, primaryKey);
	}
}
