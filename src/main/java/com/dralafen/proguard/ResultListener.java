/*
 * Callback for a status code alone or a code with a T result.
 */
package com.dralafen.proguard;

interface ResultListener<T> {
   void onCode(int code);

   void onResult(int code, T result);
}
