package com.dratetia.nexplayplus.adapters;

import android.os.Bundle;

/**
 * Holds a title and an extras bundle. Both are null until they are set.
 */
final class ItemState {
  String title;
  Bundle extras;
}
