/*
 * Three-level region tree read from JSON: provinces hold cities, and cities hold districts, each
 * node being a name and a code. Only the province level implements IPickerViewData, and it returns
 * its name as the text the picker shows.
 */
package com.fenrolin.tosharing.bean.selectaddress;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** One province of assets/areas.json with its cities and their districts. */
public class AddressBean implements IPickerViewData {
	private String name;
	private String code;
	private List<ChildrenBeanX> children;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<ChildrenBeanX> getChildren() {
		return children;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}

	/**
	 * City node. It does not implement IPickerViewData, so it has no picker text of its own.
	 */
	public static class ChildrenBeanX {
		private String name;
		private String code;
		private List<ChildrenBean> children;

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public List<ChildrenBean> getChildren() {
			return children;
		}
	}

	public static class ChildrenBean {
		private String name;
		private String code;

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}
	}
}
