// Replacement for a type that the loading SDK hands in: the called members only (see README).
package com.changfei.common;

// The adapter takes it but calls none of it.
public interface ExitListener {
}
