/*
 * Declares an empty public class with no fields or methods.
 */
package com.bravolor.qoshiqlari;

public class Globles {

}
