package com.dratetia.nexplayplus.adapters;

import android.os.Bundle;

/**
 * Holds a fragment's class name and its arguments bundle. Both are null until they are set.
 */
final class ItemState {
  String className;
  Bundle extras;
}
