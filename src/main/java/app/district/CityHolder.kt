/*
 * Holds a single mutable CityModel reference in a small wrapper object.
 */
package app.district

import com.welrolin.quba.view.cityPickerView.model.CityModel

class CityHolder(var cityModel: CityModel)
