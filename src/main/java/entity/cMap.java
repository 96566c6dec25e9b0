/*
 * Declares an empty class in the entity package, with no members.
 */
package entity;

public class cMap {
}
