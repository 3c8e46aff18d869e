package data

class PurchaseClient
