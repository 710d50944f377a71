/*
 * Resource kinds taken as the argument of Database.getResourceVersion.
 */
package db;

public enum ResourceType {
	City, Boarder,
}
