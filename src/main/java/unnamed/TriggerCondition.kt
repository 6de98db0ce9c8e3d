/*
 * Holds one trigger rule: a property name, a comparison operator and a value to compare with.
 */
package unnamed

data class TriggerCondition(val propertyName: String, val op: ComparisonOp, val value: ConditionValue)
