/*
 * Payload pairs an array of URLs with a long timestamp, and its constructor stores the array
 * reference as given.
 */
package com.dralafen.proguard;

public final class ParseResult {
   public static final class Payload {
      public String[] urls;
      public long timestamp;

      public Payload(String[] urls, long timestamp) {
         this.urls = urls;
         this.timestamp = timestamp;
      }
   }
}
