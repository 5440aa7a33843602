// Stand-in for the Android-PickerView library (com.contrarywind / com.bigkoo.pickerview), written from the app's calls.
package com.contrarywind.interfaces;

/**
 * An option that supplies its own text for the picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
