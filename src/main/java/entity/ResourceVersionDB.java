/*
 * Stores a version number for each resource type, as an Entity subclass.
 */
package entity;

import db.Entity;
import db.ResourceType;

public class ResourceVersionDB extends Entity {
	public ResourceType resourceType;
	public int version;
}
