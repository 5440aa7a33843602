/*
 * Models a paged list of shopping items. Limit, count and offset describe the page, and items
 * holds nested product data with vendor, category, SKUs and specifications. Every field is mutable
 * with a default, so a parser can fill it through setters. Int fields start at zero, and objects
 * and lists start at null until set.
 */
package com.fenrolin.tosharing.bean.shopping

class ShoppingResponse {

    var limit: Int = 0
    var count: Int = 0
    var offset: Int = 0
    /**
     * Stays null, not empty, when nothing sets it, so callers must check it before iterating.
     */
    var items: List<ItemsBean>? = null

    /**
     * Joins count, limit and offset with double dashes, so count 3, limit 10 and offset 0 give
     * 3--10--0; items are left out.
     */
    override fun toString(): String {
        return count.toString() + "--" + limit + "--" + offset
    }

    class ItemsBean {

        var vendor: VendorBean? = null
        var status: String? = null
        var createdAt: Int = 0
        var code: String? = null
        var availableStock: Int = 0
        var auditStatus: String? = null
        var soldQuantityMonthly: Int = 0
        var soldQuantityTotal: Int = 0
        var soldValueMonthly: Int = 0
        var soldValueTotal: Int = 0
        var stockType: String? = null
        var primaryImage: String? = null
        var category: CategoryBean? = null
        var name: String? = null
        var skus: List<SkusBean>? = null
        var secondaryImages: List<String>? = null
        var descriptionImages: List<String>? = null
        var specifications: List<SpecificationsBean>? = null

        class VendorBean {

            var name: String? = null
            var id: Int = 0
        }

        class CategoryBean {

            var code: String? = null
            var name: String? = null
        }

        class SkusBean {

            var profit: Int = 0
            var code: String? = null
            var availableStock: Int = 0
            var soldQuantityMonthly: Int = 0
            var soldQuantityTotal: Int = 0
            var soldValueMonthly: Int = 0
            var soldValueTotal: Int = 0
            var weight: Int = 0
            var volume: Int = 0
            var vendorSkuCode: String? = null
            var price: Int = 0
            var originPrice: Int = 0
            var image: String? = null
            var properties: List<PropertiesBean>? = null

            class PropertiesBean {

                var name: String? = null
                var value: String? = null
            }
        }

        class SpecificationsBean {

            var name: String? = null
            var value: String? = null
        }
    }
}
