package hq

class EventLogger
