/*
 * Declares a public class with no fields or methods of its own.
 */
package com.syvonix.app.CustomClasses;

public class LoginInReservationProcess {
}
