package ft

class FolderRepository
