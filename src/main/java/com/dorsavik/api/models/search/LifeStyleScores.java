/*
 * Package-private Serializable holder of a resident category ID, its name and a score, with no
 * accessors.
 */
package com.dorsavik.api.models.search;

import java.io.Serializable;

class LifeStyleScores implements Serializable {
  private static final long serialVersionUID = -1080018489366117779L;
  private int ResidentCategoryID;
  private String ResidentCategoryName;
  private double Score;
}
