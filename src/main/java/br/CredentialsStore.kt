package br

class CredentialsStore
