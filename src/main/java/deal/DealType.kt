package deal

enum class DealType { LIMITED_DEAL }
