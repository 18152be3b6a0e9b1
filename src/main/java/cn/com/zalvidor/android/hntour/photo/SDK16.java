/*
 * Declares an empty class with no fields, methods or behavior.
 */
package cn.com.zalvidor.android.hntour.photo;

public class SDK16 {
}
