/*
 * Declares a class with an empty constructor, extending MainDispatcher2 and implementing Delay.
 */
package unnamed

class DefaultApiHelper() : MainDispatcher2()    , Delay
