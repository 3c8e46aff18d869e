package brush

enum class TouchMode { NONE, TOUCH, DRAG }
