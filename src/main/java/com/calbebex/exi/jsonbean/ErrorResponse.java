/*
 * Declares no fields or methods; it carries only its type.
 */
package com.calbebex.exi.jsonbean;

public class ErrorResponse {
}
