/*
 * Holds a single phone string that starts empty rather than null.
 */
package com.fenrolin.tosharing.bean.shopping

class PhoneCode {
    var phone: String = ""
}
