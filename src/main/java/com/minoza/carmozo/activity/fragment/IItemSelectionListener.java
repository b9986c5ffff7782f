/*
 * Callback reporting a chosen item together with the id of its list.
 */
package com.minoza.carmozo.activity.fragment;

public interface IItemSelectionListener  {
    void onItemSelected(Object item, int listId);
}
