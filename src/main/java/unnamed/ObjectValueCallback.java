/*
 * Fixes the value type of ValueCallback2 to Object, adding no behaviour.
 */
package unnamed;

public class ObjectValueCallback extends ValueCallback2<Object> {

}
