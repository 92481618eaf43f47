// Stand-in for Apache Harmony's NotImplementedException: thrown where a feature does not exist.
package org.apache.harmony.luni.util;

public class NotImplementedException extends RuntimeException {
  public NotImplementedException() {
    super("not implemented");
  }
}
