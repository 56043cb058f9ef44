/*
 * Serializable description of one transformation step: a name, a condition, an input and an output
 * column base, each with a list of column names, and three flags. The flags mark whether all
 * columns are included and whether input or output columns are appended. The list getters create
 * their lists lazily, as the mapping holder does. Unlike the column holder, equals and hashCode
 * use every field. Two steps are therefore equal only when their names, condition, bases, column
 * lists in order, and all three flags match.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;
import java.util.LinkedList;

public class AbTransformationDetail implements Serializable {
	private static final long serialVersionUID = -7473022657142671588L;
  private String name;
  private String inputColumnBase;
  private LinkedList<String> inputColumns;
  private String outputColumnBase;
  private LinkedList<String> outputColumns;
  private String condition;
  /**
   * All three flags default to false.
   */
  private boolean includeAllCols;
	private boolean appendInputCols;
	private boolean appendOutputCols;
  
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInputColumnBase() {
		return this.inputColumnBase;
	}
	public void setInputColumnBase(String inputColumnBase) {
		this.inputColumnBase = inputColumnBase;
	}
	/**
	 * Creates and stores an empty list on first call, so the returned list can be added to
	 * directly.
	 */
	public LinkedList<String> getInputColumns() {
		if(null == this.inputColumns)
		  this.inputColumns = new LinkedList<String>();

		return this.inputColumns;
	}
	public void setInputColumns(LinkedList<String> inputColumns) {
		this.inputColumns = inputColumns;
	}
	public String getOutputColumnBase() {
		return this.outputColumnBase;
	}
	public void setOutputColumnBase(String outputColumnBase) {
		this.outputColumnBase = outputColumnBase;
	}
	public LinkedList<String> getOutputColumns() {
		if(null == this.outputColumns)
		  this.outputColumns = new LinkedList<String>();

		return this.outputColumns;
	}
	public void setOutputColumns(LinkedList<String> outputColumns) {
		this.outputColumns = outputColumns;
	}
	public String getCondition() {
		return this.condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public boolean isIncludeAllCols() {
		return this.includeAllCols;
	}
	public void setIncludeAllCols(boolean includeAllCols) {
		this.includeAllCols = includeAllCols;
	}
	public boolean isAppendInputCols() {
		return this.appendInputCols;
	}
	public void setAppendInputCols(boolean appendInputCols) {
		this.appendInputCols = appendInputCols;
	}
	public boolean isAppendOutputCols() {
		return this.appendOutputCols;
	}
	public void setAppendOutputCols(boolean appendOutputCols) {
		this.appendOutputCols = appendOutputCols;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbTransformationDetail [name=");
		builder.append(name);
		builder.append(", inputColumnBase=");
		builder.append(inputColumnBase);
		builder.append(", inputColumns=");
		// Caps each column list at 100 names in the output. Fields are read directly, so a list
		// never requested prints as null.
		builder.append(inputColumns != null ? inputColumns.subList(0, Math.min(inputColumns.size(), 100)) : null);
		builder.append(", outputColumnBase=");
		builder.append(outputColumnBase);
		builder.append(", outputColumns=");
		builder.append(outputColumns != null ? outputColumns.subList(0, Math.min(outputColumns.size(), 100)) : null);
		builder.append(", condition=");
		builder.append(condition);
		builder.append(", includeAllCols=");
		builder.append(includeAllCols);
		builder.append(", appendInputCols=");
		builder.append(appendInputCols);
		builder.append(", appendOutputCols=");
		builder.append(appendOutputCols);
		builder.append("]");
		return builder.toString();
	}
	/**
	 * Every field, including the mutable lists, feeds the hash. Changing a step after adding it to
	 * a HashSet or using it as a HashMap key leaves it under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A true flag contributes 1231 and a false one 1237, the same values Boolean.hashCode
		// uses.
		result = prime * result + (appendInputCols ? 1231 : 1237);
		result = prime * result + (appendOutputCols ? 1231 : 1237);
		result = prime * result + ((condition == null) ? 0 : condition.hashCode());
		result = prime * result + (includeAllCols ? 1231 : 1237);
		result = prime * result + ((inputColumnBase == null) ? 0 : inputColumnBase.hashCode());
		// A null list contributes 0 and an empty LinkedList contributes 1, and equals treats null
		// and empty as different. Calling getInputColumns on only one of two otherwise equal steps
		// therefore makes them unequal.
		result = prime * result + ((inputColumns == null) ? 0 : inputColumns.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((outputColumnBase == null) ? 0 : outputColumnBase.hashCode());
		result = prime * result + ((outputColumns == null) ? 0 : outputColumns.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so subclasses never compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbTransformationDetail other = (AbTransformationDetail) obj;
		if (appendInputCols != other.appendInputCols) {
			return false;
		}
		if (appendOutputCols != other.appendOutputCols) {
			return false;
		}
		if (condition == null) {
			if (other.condition != null) {
				return false;
			}
		} else if (!condition.equals(other.condition)) {
			return false;
		}
		if (includeAllCols != other.includeAllCols) {
			return false;
		}
		if (inputColumnBase == null) {
			if (other.inputColumnBase != null) {
				return false;
			}
		} else if (!inputColumnBase.equals(other.inputColumnBase)) {
			return false;
		}
		// LinkedList.equals compares element by element, so the same names in a different order
		// make two steps unequal.
		if (inputColumns == null) {
			if (other.inputColumns != null) {
				return false;
			}
		} else if (!inputColumns.equals(other.inputColumns)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (outputColumnBase == null) {
			if (other.outputColumnBase != null) {
				return false;
			}
		} else if (!outputColumnBase.equals(other.outputColumnBase)) {
			return false;
		}
		if (outputColumns == null) {
			if (other.outputColumns != null) {
				return false;
			}
		} else if (!outputColumns.equals(other.outputColumns)) {
			return false;
		}
		return true;
	}
}
