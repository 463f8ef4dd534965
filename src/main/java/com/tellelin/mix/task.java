/*
 * Declares an empty class named task, which holds no members at all.
 */
package com.tellelin.mix;

public class task {

}
