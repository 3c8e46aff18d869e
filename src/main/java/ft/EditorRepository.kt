package ft

class EditorRepository
